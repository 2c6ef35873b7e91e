/*
 * Holds the current coverage state of one commune in commune_coverage, with its location names,
 * household count, coverage date and who last changed it.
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

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "commune_coverage")
@Getter
@Setter
@NoArgsConstructor
public class CommuneCoverage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "gadm_id")
    private Integer gadmId;

    @Column(nullable = false, length = 150)
    private String name;

    @Column(length = 150)
    private String province;

    @Column(length = 150)
    private String region;

    /**
     * covered is a required flag kept next to the optional status enum; the entity does not link
     * their values.
     */
    @Column(nullable = false)
    private Boolean covered;

    /**
     * Stored by constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    private CoverageStatus status;

    private Long households;

    @Column(name = "coverage_date")
    private LocalDate coverageDate;

    @Column(name = "updated_by", length = 100)
    private String updatedBy;

    /**
     * Hibernate refreshes this on every insert and update, so callers need not set it.
     */
    @UpdateTimestamp
    @Column(name = "updated_at")
    private LocalDateTime updatedAt;
}
