package bf.gov.rsu.dto;

import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * DTO contenant les compteurs d'interactions d'un article :
 * - likeCount : nombre total de "J'aime"
 * - liked : indique si le visiteur courant a déjà aimé l'article
 * - comments : liste des commentaires de l'article
 */
@Data
@Builder
public class ArticleInteractionDTO {

    /**
     * Unset builder fields stay 0 and false; comments stays null.
     */
    private long likeCount;
    private boolean liked;
    private List<ArticleCommentDTO> comments;
}
