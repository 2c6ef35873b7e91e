package bf.gov.rsu.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;
import lombok.Data;

/**
 * DTO pour l'enregistrement d'un "J'aime" sur un article.
 *
 * visitorKey   : clé de visiteur anonyme
 * articleTitle : titre de l'article lié
 */
@Data
public class ArticleLikeRequest {

    /**
     * Both fields need non-whitespace text, limited to 100 and 500 characters.
     */
    @NotBlank
    @Size(max = 100)
    private String visitorKey;

    @NotBlank
    @Size(max = 500)
    private String articleTitle;
}
