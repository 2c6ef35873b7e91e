/*
 * Stores one snapshot of a commune's coverage per change in commune_coverage_history, copying the
 * commune name and values so past states stay readable after the commune row changes.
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

import org.hibernate.annotations.CreationTimestamp;

@Entity
@Table(name = "commune_coverage_history")
@Getter
@Setter
@NoArgsConstructor
public class CommuneCoverageHistory {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain id rather than a relation, so this entity maps no link back to CommuneCoverage.
     */
    @Column(name = "commune_id", nullable = false)
    private Long communeId;

    @Column(name = "commune_name", length = 150)
    private String communeName;

    private Boolean covered;

    @Enumerated(EnumType.STRING)
    @Column(length = 20)
    private CoverageStatus status;

    private Long households;

    @Column(name = "coverage_date")
    private LocalDate coverageDate;

    @Column(name = "changed_by", length = 100)
    private String changedBy;

    /**
     * Set once at insert; the history query orders by it to return the latest changes first.
     */
    @CreationTimestamp
    @Column(name = "changed_at", updatable = false)
    private LocalDateTime changedAt;
}
