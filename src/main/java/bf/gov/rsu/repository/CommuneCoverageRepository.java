/*
 * Lists all commune coverage rows sorted by region, then province, then commune name, ascending.
 */
package bf.gov.rsu.repository;

import bf.gov.rsu.entity.CommuneCoverage;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CommuneCoverageRepository extends JpaRepository<CommuneCoverage, Long> {
    List<CommuneCoverage> findAllByOrderByRegionAscProvinceAscNameAsc();
}
