/*
 * Seeds the commune coverage table at startup from a bundled JSON file, or, when rows already
 * exist, only fills in their missing status. The runner parses the classpath resource into the
 * private seed records, maps each entry to a CommuneCoverage and saves them all in one batch. With
 * @Order(20) it runs before the homepage initializers ordered 30 and 31.
 */
package bf.gov.rsu.config;

import bf.gov.rsu.entity.CommuneCoverage;
import bf.gov.rsu.entity.CoverageStatus;
import bf.gov.rsu.repository.CommuneCoverageRepository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

/**
 * Import initial unique (idempotent au redémarrage).
 * Si des communes existent déjà, seul le statut manquant est renseigné
 * à partir de l'indicateur de couverture.
 */
@Component
@Order(20)
public class CommuneCoverageInitializer implements CommandLineRunner {

    private final CommuneCoverageRepository repository;
    private final ObjectMapper objectMapper;

    public CommuneCoverageInitializer(CommuneCoverageRepository repository, ObjectMapper objectMapper) {
        this.repository = repository;
        this.objectMapper = objectMapper;
    }

    @Override
    public void run(String... args) throws Exception {
        // Any existing row skips the seed import entirely, so the JSON file is read only when the
        // table is empty.
        if (repository.count() > 0) {
            List<CommuneCoverage> existing = repository.findAll();
            boolean migrationNeeded = existing.stream().anyMatch(item -> item.getStatus() == null);
            if (migrationNeeded) {
                // Once one null status is found, every loaded row is rewritten from its covered
                // flag, including rows that already had a status; a null covered counts as not
                // covered through Boolean.TRUE.equals.
                existing.forEach(item -> item.setStatus(Boolean.TRUE.equals(item.getCovered())
                        ? CoverageStatus.COVERED : CoverageStatus.NOT_COVERED));
                repository.saveAll(existing);
            }
            return;
        }

        SeedRoot root = objectMapper.readValue(new ClassPathResource("data/rsu-communes.json").getInputStream(), SeedRoot.class);
        List<CommuneCoverage> communes = root.communes().stream().map(seed -> {
            CommuneCoverage commune = new CommuneCoverage();
            commune.setGadmId(seed.id());
            commune.setName(seed.name());
            commune.setProvince(seed.province());
            commune.setRegion(seed.region());
            commune.setCovered(seed.covered());
            // covered is unboxed here and on the next line, so each seed entry must supply it;
            // covered false with households 1200 stores NOT_COVERED and a null household count.
            commune.setStatus(seed.covered() ? CoverageStatus.COVERED : CoverageStatus.NOT_COVERED);
            commune.setHouseholds(seed.covered() ? seed.households() : null);
            commune.setUpdatedBy("Import initial ST-RSU");
            return commune;
        }).toList();
        repository.saveAll(communes);
    }

    /**
     * Mirrors the JSON layout: a top-level communes array whose entries carry id, name, province,
     * region, covered and households, matched to the record components by name.
     */
    private record SeedRoot(List<SeedCommune> communes) {}

    private record SeedCommune(Integer id, String name, String province, String region, Boolean covered, Long households) {}
}
