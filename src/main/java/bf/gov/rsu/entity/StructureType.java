/*
 * Lists the eight kinds of organisational structure.
 */
package bf.gov.rsu.entity;

public enum StructureType {
    MINISTERE, DIRECTION_GENERALE, DIRECTION, SERVICE, AGENCE, ETABLISSEMENT, PROJET, CABINET
}
