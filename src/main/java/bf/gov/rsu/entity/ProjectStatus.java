/*
 * Lists the five stages a project can be in.
 */
package bf.gov.rsu.entity;

public enum ProjectStatus {
    PLANIFIE, EN_COURS, SUSPENDU, TERMINE, ANNULE
}
