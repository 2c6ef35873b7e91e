/*
 * Lists contacts by display order with id as tie-breaker, either only active ones or all of them.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.DepartmentContact;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DepartmentContactRepository extends JpaRepository<DepartmentContact, Long> {
    List<DepartmentContact> findByActiveTrueOrderByDisplayOrderAscIdAsc();

    List<DepartmentContact> findAllByOrderByDisplayOrderAscIdAsc();
}
