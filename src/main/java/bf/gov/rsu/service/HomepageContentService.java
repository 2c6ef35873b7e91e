/*
 * Keeps the homepage texts in one HomepageContent row. current loads the row with the lowest id,
 * and every read or write goes through it, so the row must exist; createDefaults provides it.
 * update and updateSecretary edit separate groups of fields on that row, stamp the editor's
 * username and save, while get only maps the row to a DTO.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.HomepageContentDTO;
import bf.gov.rsu.entity.HomepageContent;
import bf.gov.rsu.repository.HomepageContentRepository;

import jakarta.persistence.EntityNotFoundException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HomepageContentService {

    private final HomepageContentRepository repository;

    public HomepageContentService(HomepageContentRepository repository) {
        this.repository = repository;
    }

    @Transactional(readOnly = true)
    public HomepageContentDTO get() {
        return toDto(current());
    }

    /**
     * All six descriptions in the DTO must be non-null because each is trimmed; the secretary
     * fields are left untouched.
     */
    public HomepageContentDTO update(HomepageContentDTO dto, String username) {
        HomepageContent content = current();
        content.setNewsDescription(dto.getNewsDescription().trim());
        content.setStatisticsDescription(dto.getStatisticsDescription().trim());
        content.setCoverageDescription(dto.getCoverageDescription().trim());
        content.setSharingDescription(dto.getSharingDescription().trim());
        content.setMissionsDescription(dto.getMissionsDescription().trim());
        content.setPartnersDescription(dto.getPartnersDescription().trim());
        content.setUpdatedBy(username);
        return toDto(repository.save(content));
    }

    /**
     * name, title and message must be non-null because they are trimmed; imageUrl is optional.
     */
    public HomepageContentDTO updateSecretary(String name, String title, String message, String imageUrl,
                                              String username) {
        HomepageContent content = current();
        content.setSecretaryName(name.trim());
        content.setSecretaryTitle(title.trim());
        content.setSecretaryMessage(message.trim());
        // Null keeps the stored image, so text-only edits do not clear the picture.
        if (imageUrl != null) {
            content.setSecretaryImageUrl(imageUrl);
        }
        content.setUpdatedBy(username);
        return toDto(repository.save(content));
    }

    /**
     * Inserts a new row with default section texts and null secretary fields; each call adds
     * another row, and current keeps reading the lowest id, so later rows are never shown.
     */
    public void createDefaults() {
        HomepageContent content = new HomepageContent();
        content.setNewsDescription("Suivez l'actualité du Registre Social Unique et les activités du Secrétariat Technique.");
        content.setStatisticsDescription("Les chiffres clés du RSU : ménages enregistrés, communes couvertes et programmes utilisateurs.");
        content.setCoverageDescription("Découvrez l'état de couverture des communes par le Registre Social Unique.");
        content.setSharingDescription("Le partage des données du RSU au service des programmes de protection sociale, dans le respect de la confidentialité.");
        content.setMissionsDescription("Les missions du Secrétariat Technique du Registre Social Unique.");
        content.setPartnersDescription("Les partenaires techniques et financiers qui accompagnent la mise en œuvre du RSU.");
        repository.save(content);
    }

    private HomepageContent current() {
        // The lowest id wins when several rows exist; an empty table raises
        // EntityNotFoundException, which GlobalExceptionHandler answers with 404.
        return repository.findFirstByOrderByIdAsc()
                .orElseThrow(() -> new EntityNotFoundException("Contenu de la page d'accueil introuvable"));
    }

    /**
     * Copies every column, including the secretary block and audit fields, into the DTO.
     */
    private HomepageContentDTO toDto(HomepageContent content) {
        return HomepageContentDTO.builder()
                .id(content.getId())
                .newsDescription(content.getNewsDescription())
                .statisticsDescription(content.getStatisticsDescription())
                .coverageDescription(content.getCoverageDescription())
                .sharingDescription(content.getSharingDescription())
                .missionsDescription(content.getMissionsDescription())
                .partnersDescription(content.getPartnersDescription())
                .secretaryName(content.getSecretaryName())
                .secretaryTitle(content.getSecretaryTitle())
                .secretaryImageUrl(content.getSecretaryImageUrl())
                .secretaryMessage(content.getSecretaryMessage())
                .updatedBy(content.getUpdatedBy())
                .updatedAt(content.getUpdatedAt())
                .build();
    }
}
