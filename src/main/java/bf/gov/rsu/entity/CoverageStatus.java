/*
 * Coverage states of a commune, stored by constant name in entities.
 */
package bf.gov.rsu.entity;

public enum CoverageStatus {
    COVERED, IN_PROGRESS, NOT_COVERED
}
