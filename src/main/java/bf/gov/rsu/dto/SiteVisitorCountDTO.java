/*
 * Immutable wrapper for the total visitor count, held as a long.
 */
package bf.gov.rsu.dto;

public record SiteVisitorCountDTO(long totalVisitors) {
}
