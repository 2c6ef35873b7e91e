/*
 * Creates the default homepage content at startup when its table is empty; @Order(30) places it
 * after the commune import and before the slide seeding.
 */
package bf.gov.rsu.config;

import bf.gov.rsu.repository.HomepageContentRepository;
import bf.gov.rsu.service.HomepageContentService;

import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(30)
public class HomepageContentInitializer implements CommandLineRunner {
    private final HomepageContentRepository repository;
    private final HomepageContentService service;

    public HomepageContentInitializer(HomepageContentRepository repository,
                                      HomepageContentService service) {
        this.repository = repository;
        this.service = service;
    }

    @Override
    public void run(String... args) {
        // Any existing row, edited or not, blocks the defaults, so restarts never overwrite saved
        // content.
        if (repository.count() == 0) {
            service.createDefaults();
        }
    }
}
