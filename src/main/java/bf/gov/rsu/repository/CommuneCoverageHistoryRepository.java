/*
 * Returns at most the 20 newest history rows of one commune, ordered by change time descending.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.CommuneCoverageHistory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CommuneCoverageHistoryRepository extends JpaRepository<CommuneCoverageHistory, Long> {
    List<CommuneCoverageHistory> findTop20ByCommuneIdOrderByChangedAtDesc(Long communeId);
}
