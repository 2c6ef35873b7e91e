/*
 * An article's lifecycle states: draft, published or archived.
 */
package bf.gov.rsu.entity;

public enum ArticleStatus {
    DRAFT, PUBLISHED, ARCHIVED
}
