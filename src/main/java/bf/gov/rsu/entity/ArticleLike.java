/*
 * Records one like of an article by one visitor, both identified by text keys rather than foreign
 * keys.
 */
package bf.gov.rsu.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The unique pair of article_key and visitor_key lets a visitor like a given article once;
 * inserting the same pair a second time fails in the database.
 */
@Entity
@Table(name = "article_likes",
        uniqueConstraints = @UniqueConstraint(columnNames = {"article_key", "visitor_key"}))
@Getter
@Setter
@NoArgsConstructor
public class ArticleLike {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "article_key", nullable = false, length = 120)
    private String articleKey;

    @Column(name = "article_title", nullable = false, length = 500)
    private String articleTitle;

    @Column(name = "visitor_key", nullable = false, length = 100)
    private String visitorKey;
}
