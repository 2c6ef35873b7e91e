/*
 * Counts reported by a statistics import: rows processed, statistics updated and statistics
 * created.
 */
package bf.gov.rsu.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class StatisticsImportResultDTO {
    private int processedRows;
    private int updatedStatistics;
    private int createdStatistics;
}
