/*
 * Facebook publication states, from not requested through pending to published or failed.
 */
package bf.gov.rsu.entity;

public enum FacebookPublicationStatus {
    NOT_REQUESTED, PENDING, PUBLISHED, FAILED
}
