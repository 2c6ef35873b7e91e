/*
 * Holds the homepage's editable text: six section descriptions, each required non-blank and capped
 * at 300 characters, an optional secretary block, and who last updated it and when. The limits are
 * checked only where Bean Validation runs on the object, and Lombok adds a builder, accessors,
 * equals and hashCode.
 */
package bf.gov.rsu.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;
import lombok.Builder;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Builder
public class HomepageContentDTO {
    private Long id;
    @NotBlank
    @Size(max = 300)
    private String newsDescription;
    @NotBlank
    @Size(max = 300)
    private String statisticsDescription;
    @NotBlank
    @Size(max = 300)
    private String coverageDescription;
    @NotBlank
    @Size(max = 300)
    private String sharingDescription;
    @NotBlank
    @Size(max = 300)
    private String missionsDescription;
    @NotBlank
    @Size(max = 300)
    private String partnersDescription;

    /**
     * The secretary fields carry only size limits, so null or empty values still pass validation.
     */
    @Size(max = 150)
    private String secretaryName;

    @Size(max = 300)
    private String secretaryTitle;

    @Size(max = 500)
    private String secretaryImageUrl;

    @Size(max = 12000)
    private String secretaryMessage;
    private String updatedBy;
    private LocalDateTime updatedAt;
}
