/*
 * The four categories an article can be filed under.
 */
package bf.gov.rsu.entity;

public enum ArticleCategory {
    ACTUALITE, COMMUNIQUE, EVENEMENT, RAPPORT
}
