/*
 * Stores one row of editable homepage text as a JPA entity: six required section descriptions, an
 * optional block about the secretary (name, title, image URL, message) and who last edited it.
 * Hibernate fills the id on insert and manages both timestamps itself. Callers only set the text
 * fields and updatedBy, then save through the persistence context. The class has plain getters and
 * setters and no logic of its own.
 */
package bf.gov.rsu.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Mapped to table homepage_content; the entity has no relations, so loading a row pulls no other
 * tables.
 */
@Entity
@Table(name = "homepage_content")
public class HomepageContent {

    /**
     * IDENTITY lets the database assign the key on insert, so id stays null on a new instance
     * until it is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * This and the next five description columns are mapped NOT NULL and TEXT, so saving the row
     * fails if any of the six is still null.
     */
    @Column(name = "news_description", nullable = false, columnDefinition = "TEXT")
    private String newsDescription;

    @Column(name = "statistics_description", nullable = false, columnDefinition = "TEXT")
    private String statisticsDescription;

    @Column(name = "coverage_description", nullable = false, columnDefinition = "TEXT")
    private String coverageDescription;

    @Column(name = "sharing_description", nullable = false, columnDefinition = "TEXT")
    private String sharingDescription;

    @Column(name = "missions_description", nullable = false, columnDefinition = "TEXT")
    private String missionsDescription;

    @Column(name = "partners_description", nullable = false, columnDefinition = "TEXT")
    private String partnersDescription;

    /**
     * The four secretary columns may be null, so the row can be saved without that block; the
     * lengths (150, 300, 500) bound the schema's varchar sizes.
     */
    @Column(name = "secretary_name", length = 150)
    private String secretaryName;

    @Column(name = "secretary_title", length = 300)
    private String secretaryTitle;

    @Column(name = "secretary_image_url", length = 500)
    private String secretaryImageUrl;

    @Column(name = "secretary_message", columnDefinition = "TEXT")
    private String secretaryMessage;

    /**
     * Holds whatever name the caller writes here; nothing in this class fills it in.
     */
    @Column(name = "updated_by", length = 100)
    private String updatedBy;

    /**
     * Hibernate sets this on insert, and updatable=false keeps it out of every UPDATE, so a later
     * setCreatedAt value is never written back.
     */
    @CreationTimestamp
    @Column(name = "created_at", updatable = false)
    private LocalDateTime createdAt;

    /**
     * Hibernate refreshes this whenever an update of the row is flushed, so values set through
     * setUpdatedAt are replaced.
     */
    @UpdateTimestamp
    @Column(name = "updated_at")
    private LocalDateTime updatedAt;

    /**
     * JPA needs the no-argument constructor to build instances when it reads rows.
     */
    public HomepageContent() {
    }

    public Long getId() {
        return id;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public String getStatisticsDescription() {
        return statisticsDescription;
    }

    public String getCoverageDescription() {
        return coverageDescription;
    }

    public String getSharingDescription() {
        return sharingDescription;
    }

    public String getMissionsDescription() {
        return missionsDescription;
    }

    public String getPartnersDescription() {
        return partnersDescription;
    }

    public String getSecretaryName() {
        return secretaryName;
    }

    public String getSecretaryTitle() {
        return secretaryTitle;
    }

    public String getSecretaryImageUrl() {
        return secretaryImageUrl;
    }

    public String getSecretaryMessage() {
        return secretaryMessage;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public LocalDateTime getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setting an id by hand on a new instance conflicts with the IDENTITY key, which the database
     * is meant to assign.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setNewsDescription(final String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public void setStatisticsDescription(final String statisticsDescription) {
        this.statisticsDescription = statisticsDescription;
    }

    public void setCoverageDescription(final String coverageDescription) {
        this.coverageDescription = coverageDescription;
    }

    public void setSharingDescription(final String sharingDescription) {
        this.sharingDescription = sharingDescription;
    }

    public void setMissionsDescription(final String missionsDescription) {
        this.missionsDescription = missionsDescription;
    }

    public void setPartnersDescription(final String partnersDescription) {
        this.partnersDescription = partnersDescription;
    }

    public void setSecretaryName(final String secretaryName) {
        this.secretaryName = secretaryName;
    }

    public void setSecretaryTitle(final String secretaryTitle) {
        this.secretaryTitle = secretaryTitle;
    }

    public void setSecretaryImageUrl(final String secretaryImageUrl) {
        this.secretaryImageUrl = secretaryImageUrl;
    }

    public void setSecretaryMessage(final String secretaryMessage) {
        this.secretaryMessage = secretaryMessage;
    }

    public void setUpdatedBy(final String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setCreatedAt(final LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(final LocalDateTime updatedAt) {
        this.updatedAt = updatedAt;
    }
}
