/*
 * Carries one visitor key, which must be non-blank and at most 200 characters.
 */
package bf.gov.rsu.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

public record SiteVisitRequest(
        @NotBlank @Size(max = 200) String visitorKey) {
}
