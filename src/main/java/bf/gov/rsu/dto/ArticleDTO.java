/*
 * Holds an article's text, status and counters, author and editor references, timestamps, Facebook
 * publication details and lists of linked images and attachments. Lombok generates the private
 * fields, accessors, equals/hashCode/toString, a builder and both constructors. The constraints on
 * title, summary and content apply only when Bean Validation runs on an instance.
 */
package bf.gov.rsu.dto;

import bf.gov.rsu.entity.ArticleCategory;
import bf.gov.rsu.entity.ArticleStatus;
import bf.gov.rsu.entity.FacebookPublicationStatus;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import java.time.LocalDateTime;
import java.util.List;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ArticleDTO {
    Long id;

    @NotBlank(message = "Le titre est requis")
    @Size(max = 500, message = "Le titre ne doit pas dépasser 255 caractères")
    String title;

    @NotBlank(message = "Le résumé est requis")
    String summary;

    @NotBlank(message = "Le contenu est requis")
    String content;

    String featuredImage;

    ArticleCategory category;
    ArticleStatus status;

    Integer viewCount;
    Boolean featured;

    /**
     * The author is carried both as a display name and as an id.
     */
    String authorName;
    Long authorId;

    String lastModifiedByName;
    Long lastModifiedById;

    LocalDateTime publishedAt;
    LocalDateTime createdAt;
    LocalDateTime updatedAt;

    Boolean publishToFacebook;
    FacebookPublicationStatus facebookPublicationStatus;
    String facebookPostId;
    String facebookPostUrl;
    String facebookError;
    LocalDateTime facebookPublishedAt;

    /**
     * These lists have no default value, so they stay null when an instance comes from the builder
     * or the no-args constructor without them being set.
     */
    List<ArticleImageDTO> images;

    List<ArticleAttachmentDTO> attachments;

    List<FacebookImageDTO> imagesFacebook;
}
