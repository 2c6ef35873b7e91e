/*
 * Sums up coverage across communes (total, covered and in-progress counts, covered households)
 * alongside per-commune details.
 */
package bf.gov.rsu.dto;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
public class CoverageSummaryDTO {
    private long totalCommunes;
    private long coveredCommunes;
    private long inProgressCommunes;
    private long coveredHouseholds;
    private List<CommuneCoverageDTO> communes;
}
