/*
 * Counts an article's likes and finds whether a given visitor already liked it, matching the
 * unique key pair.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.ArticleLike;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ArticleLikeRepository extends JpaRepository<ArticleLike, Long> {
    long countByArticleKey(String articleKey);

    Optional<ArticleLike> findByArticleKeyAndVisitorKey(String articleKey, String visitorKey);
}
