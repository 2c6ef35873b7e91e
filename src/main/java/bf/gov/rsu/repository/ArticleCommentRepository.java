/*
 * Queries article comments, with each list sorted newest first by creation time and filtered by
 * article key and status or by status alone, plus a count per status.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.ArticleComment;
import bf.gov.rsu.entity.ArticleCommentStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ArticleCommentRepository extends JpaRepository<ArticleComment, Long> {
    List<ArticleComment> findByArticleKeyAndStatusOrderByCreatedAtDesc(String articleKey, ArticleCommentStatus status);

    List<ArticleComment> findAllByOrderByCreatedAtDesc();

    List<ArticleComment> findByStatusOrderByCreatedAtDesc(ArticleCommentStatus status);

    long countByStatus(ArticleCommentStatus status);
}
