/*
 * Holds one article comment, with size and format limits on the submitted fields; status,
 * moderation and timestamp fields carry no constraints.
 */
package bf.gov.rsu.dto;

import bf.gov.rsu.entity.ArticleCommentStatus;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ArticleCommentDTO {
    private Long id;

    @NotBlank
    @Size(max = 120)
    private String articleKey;

    @NotBlank
    @Size(max = 500)
    private String articleTitle;

    @NotBlank
    @Size(max = 120)
    private String authorName;

    /**
     * Null passes both constraints, so the email is optional.
     */
    @Email
    @Size(max = 180)
    private String authorEmail;

    @NotBlank
    @Size(min = 3, max = 2000)
    private String content;

    private ArticleCommentStatus status;
    private String moderatedBy;
    private LocalDateTime moderatedAt;
    private LocalDateTime createdAt;
}
