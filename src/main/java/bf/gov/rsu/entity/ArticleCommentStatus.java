/*
 * Moderation states of an article comment, stored by name in article_comments.
 */
package bf.gov.rsu.entity;

public enum ArticleCommentStatus {
    PENDING, APPROVED, REJECTED
}
