/*
 * Fetches the homepage content row with the smallest id, or empty when the table has none.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.HomepageContent;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HomepageContentRepository extends JpaRepository<HomepageContent, Long> {
    Optional<HomepageContent> findFirstByOrderByIdAsc();
}
