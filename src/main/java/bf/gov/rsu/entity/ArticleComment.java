/*
 * Persists a visitor comment on an article in article_comments; the article is referenced by a
 * text key and title rather than a foreign key, and each comment carries a moderation status with
 * who moderated it and when.
 */
package bf.gov.rsu.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@Table(name = "article_comments")
@Getter
@Setter
@NoArgsConstructor
public class ArticleComment {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "article_key", nullable = false, length = 120)
    private String articleKey;

    @Column(name = "article_title", nullable = false, length = 500)
    private String articleTitle;

    @Column(name = "author_name", nullable = false, length = 120)
    private String authorName;

    @Column(name = "author_email", length = 180)
    private String authorEmail;

    @Column(nullable = false, columnDefinition = "TEXT")
    private String content;

    /**
     * Stored as the constant's name, so renaming an ArticleCommentStatus value leaves existing
     * rows unloadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 20)
    private ArticleCommentStatus status;

    @Column(name = "moderated_by", length = 100)
    private String moderatedBy;

    @Column(name = "moderated_at")
    private LocalDateTime moderatedAt;

    /**
     * Set by Hibernate on insert and excluded from updates; ArticleCommentRepository sorts on it,
     * newest first.
     */
    @CreationTimestamp
    @Column(name = "created_at", updatable = false)
    private LocalDateTime createdAt;
}
