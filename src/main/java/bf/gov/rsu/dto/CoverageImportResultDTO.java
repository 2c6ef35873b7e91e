/*
 * Reports an import's outcome: imported rows, covered communes and households, and whether earlier
 * coverage was replaced.
 */
package bf.gov.rsu.dto;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CoverageImportResultDTO {
    private int importedRows;
    private int coveredCommunes;
    private long coveredHouseholds;
    private boolean replacedPreviousCoverage;
}
