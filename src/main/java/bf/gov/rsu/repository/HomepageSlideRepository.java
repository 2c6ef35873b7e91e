/*
 * Plain CRUD access to homepage slides, with no custom queries.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.HomepageSlide;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HomepageSlideRepository extends JpaRepository<HomepageSlide, Long> {
}
