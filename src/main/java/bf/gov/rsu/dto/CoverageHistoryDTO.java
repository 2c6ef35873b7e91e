/*
 * Holds one coverage change record: its flag, status, household count and date, plus who changed
 * it and when.
 */
package bf.gov.rsu.dto;

import bf.gov.rsu.entity.CoverageStatus;

import lombok.Builder;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Builder
@Data
public class CoverageHistoryDTO {
    private Boolean covered;
    private CoverageStatus status;
    private Long households;
    private LocalDate coverageDate;
    private String changedBy;
    private LocalDateTime changedAt;
}
