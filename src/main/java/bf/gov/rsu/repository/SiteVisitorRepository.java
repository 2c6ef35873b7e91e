/*
 * Stores site visitors and checks whether a visitor hash is already recorded.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.SiteVisitor;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SiteVisitorRepository extends JpaRepository<SiteVisitor, Long> {
    boolean existsByVisitorHash(String visitorHash);
}
