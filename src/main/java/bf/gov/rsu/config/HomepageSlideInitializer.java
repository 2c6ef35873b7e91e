/*
 * Seeds three default homepage slides at startup through HomepageSlideService, running at
 * @Order(31), just after the homepage content initializer. Each slide gets an image path under
 * assets, three French text strings, a site path, a link label and a distinct integer from 1 to 3.
 */
package bf.gov.rsu.config;

import bf.gov.rsu.repository.HomepageSlideRepository;
import bf.gov.rsu.service.HomepageSlideService;

import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(31)
public class HomepageSlideInitializer implements CommandLineRunner {
    private final HomepageSlideRepository repository;
    private final HomepageSlideService service;

    public HomepageSlideInitializer(HomepageSlideRepository repository, HomepageSlideService service) {
        this.repository = repository;
        this.service = service;
    }

    @Override
    public void run(String... args) {
        // One existing slide is enough to skip all three defaults, so slides an administrator
        // removed are not recreated on restart unless the table is empty.
        if (repository.count() > 0) return;

        // The image paths are relative strings passed unchanged to the service; the three calls
        // differ only in their text, link and the integer 1, 2 or 3.
        service.createDefault(
                "assets/rsu-media/uploads/2024/10/image-banniere-battiment-ST-RSU.webp",
                "Secrétariat Technique du RSU",
                "Le Registre Social Unique au service de la protection sociale",
                "Un dispositif national de référence pour mieux identifier les ménages et les personnes vulnérables.",
                "/le-rsu",
                "Découvrir le RSU",
                1
        );
        service.createDefault(
                "assets/rsu-media/uploads/2024/10/slider-image-2.webp",
                "Coordination nationale",
                "Des acteurs mobilisés pour un registre fiable et inclusif",
                "Le RSU renforce la coordination et l’efficacité des programmes de protection sociale.",
                "/actualites",
                "Voir les actualités",
                2
        );
        service.createDefault(
                "assets/rsu-media/uploads/2024/10/slider-image-3.webp",
                "Au plus près des communautés",
                "Une démarche de terrain centrée sur les populations",
                "La collecte et la mise à jour des données reposent sur une approche participative et transparente.",
                "/le-rsu/approches-methodologiques",
                "Notre méthodologie",
                3
        );
    }
}
