/*
 * Lists the three states a job offer can be in.
 */
package bf.gov.rsu.entity;

public enum JobOfferStatus {
    OPEN, CLOSED, FILLED
}
