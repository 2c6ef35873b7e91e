/*
 * Transfers one commune's coverage record with the same fields as the CommuneCoverage entity;
 * Lombok @Data gives accessors, equals and hashCode, and @Builder the construction path.
 */
package bf.gov.rsu.dto;

import bf.gov.rsu.entity.CoverageStatus;

import lombok.Builder;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

@Builder
@Data
public class CommuneCoverageDTO {
    private Long id;
    private Integer gadmId;
    private String name;
    private String province;
    private String region;
    private Boolean covered;
    private CoverageStatus status;
    private Long households;
    private LocalDate coverageDate;
    private String updatedBy;
    private LocalDateTime updatedAt;
}
