/*
 * Manages COS-RSU session records: a title, date, summary, optional featured image and optional
 * report file, along with who created and last modified each. Public readers see only published
 * sessions, while administrators see all of them; both lists put the newest session date first.
 * create and update take the image and report URLs and the report name as arguments rather than
 * handling files. Transactions are read-only at class level, and each write method opens a
 * writable one.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.CosSessionDTO;
import bf.gov.rsu.entity.CosSession;
import bf.gov.rsu.entity.User;
import bf.gov.rsu.exception.ResourceNotFoundException;
import bf.gov.rsu.repository.CosSessionRepository;
import bf.gov.rsu.repository.UserRepository;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class CosSessionService {

    private final CosSessionRepository repository;
    private final UserRepository userRepository;

    public CosSessionService(final CosSessionRepository repository, final UserRepository userRepository) {
        this.repository = repository;
        this.userRepository = userRepository;
    }

    /** Public access only returns published materials in reverse chronological order. */
    public List<CosSessionDTO> getPublicSessions() {
        // Sessions that share a date are ordered by creation time, newest first.
        return repository.findByPublishedTrueOrderBySessionDateDescCreatedAtDesc()
                .stream().map(this::toDTO).toList();
    }

    /** Administrative access includes unpublished sessions. */
    public List<CosSessionDTO> getAllSessions() {
        return repository.findAllByOrderBySessionDateDescCreatedAtDesc()
                .stream().map(this::toDTO).toList();
    }

    /**
     * The creator and last modifier are both set to the calling user. An unknown user id fails
     * before anything is saved. A null published flag defaults to true, so sessions are public
     * unless explicitly unpublished.
     */
    @Transactional
    public CosSessionDTO create(final CosSessionDTO dto,
                                final Long userId,
                                final String imageUrl,
                                final String reportUrl,
                                final String reportName) {
        final User user = userRepository.findById(userId)
                .orElseThrow(() -> new ResourceNotFoundException("Utilisateur", "id", userId));

        final CosSession session = CosSession.builder()
                .title(dto.getTitle().trim())
                .sessionDate(dto.getSessionDate())
                .summary(dto.getSummary().trim())
                .featuredImage(imageUrl)
                .reportFileUrl(reportUrl)
                .reportFileName(reportName)
                .published(dto.getPublished() == null || dto.getPublished())
                .createdBy(user)
                .lastModifiedBy(user)
                .build();

        return toDTO(repository.save(session));
    }

    /**
     * Title, date, summary and publication are always overwritten from the DTO. A null published
     * flag again means published. The session and the user must both exist, or
     * ResourceNotFoundException is raised before any change.
     */
    @Transactional
    public CosSessionDTO update(final Long id,
                                final CosSessionDTO dto,
                                final Long userId,
                                final String imageUrl,
                                final String reportUrl,
                                final String reportName) {
        final CosSession session = repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Session COS-RSU", "id", id));
        final User user = userRepository.findById(userId)
                .orElseThrow(() -> new ResourceNotFoundException("Utilisateur", "id", userId));

        session.setTitle(dto.getTitle().trim());
        session.setSessionDate(dto.getSessionDate());
        session.setSummary(dto.getSummary().trim());
        session.setPublished(dto.getPublished() == null || dto.getPublished());
        session.setLastModifiedBy(user);

        // The remove flag takes precedence over a new upload. With neither, a null URL keeps the
        // current image.
        if (Boolean.TRUE.equals(dto.getRemoveFeaturedImage())) {
            session.setFeaturedImage(null);
        } else if (imageUrl != null) {
            session.setFeaturedImage(imageUrl);
        }

        // The report URL and name are cleared or replaced together. A null report URL keeps both,
        // even if a reportName is passed.
        if (Boolean.TRUE.equals(dto.getRemoveReport())) {
            session.setReportFileUrl(null);
            session.setReportFileName(null);
        } else if (reportUrl != null) {
            session.setReportFileUrl(reportUrl);
            session.setReportFileName(reportName);
        }

        return toDTO(repository.save(session));
    }

    /**
     * An unknown id raises ResourceNotFoundException instead of deleting nothing.
     */
    @Transactional
    public void delete(final Long id) {
        final CosSession session = repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Session COS-RSU", "id", id));
        repository.delete(session);
    }

    /**
     * The creator must be present because it is dereferenced directly. The last modifier is
     * null-checked and yields a null id and name when absent. Names go through displayName so
     * users without first or last names still show their username.
     */
    private CosSessionDTO toDTO(final CosSession session) {
        return CosSessionDTO.builder()
                .id(session.getId())
                .title(session.getTitle())
                .sessionDate(session.getSessionDate())
                .summary(session.getSummary())
                .featuredImage(session.getFeaturedImage())
                .reportFileUrl(session.getReportFileUrl())
                .reportFileName(session.getReportFileName())
                .published(session.getPublished())
                .createdById(session.getCreatedBy().getId())
                .createdByName(displayName(session.getCreatedBy().getFirstName(), session.getCreatedBy().getLastName(),
                        session.getCreatedBy().getUsername()))
                .lastModifiedById(session.getLastModifiedBy() == null ? null : session.getLastModifiedBy().getId())
                .lastModifiedByName(session.getLastModifiedBy() == null ? null
                        : displayName(session.getLastModifiedBy().getFirstName(),
                                session.getLastModifiedBy().getLastName(),
                                session.getLastModifiedBy().getUsername()))
                .createdAt(session.getCreatedAt())
                .updatedAt(session.getUpdatedAt())
                .build();
    }

    /**
     * Joins the first and last names with a space and trims the result, treating missing parts as
     * empty. Example: "A" and null give "A"; both null give "", so the username is returned.
     */
    private String displayName(final String firstName, final String lastName, final String username) {
        final String fullName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return fullName.isEmpty() ? username : fullName;
    }
}
