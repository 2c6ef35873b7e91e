/*
 * Records each distinct site visitor once, keyed by a hash of up to 64 characters, along with the
 * time of the first visit. The unique constraint on visitor_hash stops a second row for the same
 * hash.
 */
package bf.gov.rsu.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import java.time.LocalDateTime;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Saving a second row with a hash that is already stored breaks the unique constraint and makes
 * the insert fail.
 */
@Entity
@Table(name = "site_visitors",
        uniqueConstraints = @UniqueConstraint(columnNames = "visitor_hash"))
public class SiteVisitor {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "visitor_hash", nullable = false, length = 64)
    private String visitorHash;

    /**
     * Hibernate stamps this once on insert and never updates it, so it keeps the time of the first
     * visit.
     */
    @CreationTimestamp
    @Column(nullable = false, updatable = false)
    private LocalDateTime firstVisitedAt;

    public SiteVisitor() {
    }

    public Long getId() {
        return id;
    }

    public String getVisitorHash() {
        return visitorHash;
    }

    public LocalDateTime getFirstVisitedAt() {
        return firstVisitedAt;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setVisitorHash(final String visitorHash) {
        this.visitorHash = visitorHash;
    }

    public void setFirstVisitedAt(final LocalDateTime firstVisitedAt) {
        this.firstVisitedAt = firstVisitedAt;
    }
}
