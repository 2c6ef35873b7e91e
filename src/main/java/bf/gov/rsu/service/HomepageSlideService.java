/*
 * Creates homepage slides; its one method saves a slide built from the given values, inside the
 * class-level transaction.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.entity.HomepageSlide;
import bf.gov.rsu.repository.HomepageSlideRepository;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HomepageSlideService {

    private final HomepageSlideRepository repository;

    public HomepageSlideService(HomepageSlideRepository repository) {
        this.repository = repository;
    }

    /**
     * Saves a new slide on every call, with no duplicate check; imageUrl and title must be
     * non-null for their NOT NULL columns, while displayOrder may be null.
     */
    public void createDefault(String imageUrl, String label, String title, String description,
                              String linkUrl, String linkLabel, Integer displayOrder) {
        repository.save(HomepageSlide.builder()
                .imageUrl(imageUrl)
                .label(label)
                .title(title)
                .description(description)
                .linkUrl(linkUrl)
                .linkLabel(linkLabel)
                .displayOrder(displayOrder)
                .build());
    }
}
