/*
 * Mutable theme with a string id, a required title and four colour strings. The no-argument
 * constructor and setters let a framework build it empty and fill it in.
 */
package bf.gov.rsu.dto;

import jakarta.validation.constraints.NotBlank;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThemeDTO {

    private String id;

    /**
     * This message is reported when the title is null or blank; the colour fields have no checks.
     */
    @NotBlank(message = "Le nom du theme est requis")
    private String title;

    private String primaryColor;

    private String accentColor;

    private String secondaryColor;

    private String tertiaryColor;

}
