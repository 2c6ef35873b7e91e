/*
 * Input for updating coverage: a required status, with an optional household count and date.
 */
package bf.gov.rsu.dto;

import bf.gov.rsu.entity.CoverageStatus;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.PositiveOrZero;

import lombok.Data;

import java.time.LocalDate;

@Data
public class CoverageUpdateRequest {
    @NotNull
    private CoverageStatus status;

    @PositiveOrZero
    private Long households;

    private LocalDate coverageDate;
}
