package bf.gov.rsu.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * DTO pour la gestion des sessions du COS.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CosSessionDTO {

    private Long id;

    @NotBlank(message = "Le titre est requis")
    @Size(max = 500, message = "Le titre est trop long")
    private String title;

    @NotNull(message = "La date de la session est requise")
    private LocalDate sessionDate;

    /**
     * No length limit, unlike the title.
     */
    @NotBlank(message = "Le résumé est requis")
    private String summary;

    /** Image de couverture optionnelle */
    private String featuredImage;

    /** Rapport de session optionnel */
    private String reportFileUrl;
    /**
     * Carried alongside reportFileUrl; no constraint ties the two together.
     */
    private String reportFileName;

    /**
     * Boxed, so null is possible besides true and false; callers must handle it.
     */
    private Boolean published;

    /**
     * Flag transitoire : true si l'admin demande la suppression de l'image actuelle.
     */
    private Boolean removeFeaturedImage;

    /**
     * Flag transitoire : true si l'admin demande la suppression du rapport actuel.
     */
    private Boolean removeReport;

    /**
     * These audit fields carry no validation constraints.
     */
    private Long createdById;
    private String createdByName;
    private Long lastModifiedById;
    private String lastModifiedByName;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
}
