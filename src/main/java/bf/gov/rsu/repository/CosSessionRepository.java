/*
 * Lists sessions with the newest date first, breaking ties by creation time, either only published
 * ones or all of them.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.CosSession;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CosSessionRepository extends JpaRepository<CosSession, Long> {
    List<CosSession> findByPublishedTrueOrderBySessionDateDescCreatedAtDesc();

    List<CosSession> findAllByOrderBySessionDateDescCreatedAtDesc();
}
