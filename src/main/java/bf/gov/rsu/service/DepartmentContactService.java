/*
 * Manages department contacts: reads return DTOs built by toDto, while create and update both go
 * through save, which normalizes the DTO fields, stamps the editor's username and persists the
 * entity. The photo URL arrives as a separate argument, not from the DTO. Writes run in the
 * class-level transaction; reads use read-only ones.
 */
package bf.gov.rsu.service;

import bf.gov.rsu.dto.DepartmentContactDTO;
import bf.gov.rsu.entity.DepartmentContact;
import bf.gov.rsu.exception.ResourceNotFoundException;
import bf.gov.rsu.repository.DepartmentContactRepository;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DepartmentContactService {

    private final DepartmentContactRepository repository;

    public DepartmentContactService(DepartmentContactRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns only active contacts, for public display.
     */
    @Transactional(readOnly = true)
    public List<DepartmentContactDTO> getPublic() {
        return repository.findByActiveTrueOrderByDisplayOrderAscIdAsc().stream().map(this::toDto).toList();
    }

    @Transactional(readOnly = true)
    public List<DepartmentContactDTO> getAll() {
        return repository.findAllByOrderByDisplayOrderAscIdAsc().stream().map(this::toDto).toList();
    }

    /**
     * A null photoUrl leaves the new contact without a photo.
     */
    public DepartmentContactDTO create(DepartmentContactDTO dto, String photoUrl, String username) {
        DepartmentContact contact = new DepartmentContact();
        contact.setPhotoUrl(photoUrl);
        return save(contact, dto, username);
    }

    public DepartmentContactDTO update(Long id, DepartmentContactDTO dto, String photoUrl, String username) {
        DepartmentContact contact = repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Contact", "id", id));
        // A null photoUrl keeps the current photo, so an update without a new file does not erase
        // it.
        if (photoUrl != null) {
            contact.setPhotoUrl(photoUrl);
        }
        return save(contact, dto, username);
    }

    public void delete(Long id) {
        // Looking the contact up first means a missing id raises ResourceNotFoundException, which
        // GlobalExceptionHandler answers with 404.
        DepartmentContact contact = repository.findById(id)
                .orElseThrow(() -> new ResourceNotFoundException("Contact", "id", id));
        repository.delete(contact);
    }

    private DepartmentContactDTO save(DepartmentContact contact, DepartmentContactDTO dto, String username) {
        // department and name must be non-null since they are trimmed; title, phone and email are
        // stored untrimmed.
        contact.setDepartment(dto.getDepartment().trim());
        contact.setName(dto.getName().trim());
        contact.setTitle(dto.getTitle());
        contact.setPhone(dto.getPhone());
        contact.setEmail(dto.getEmail());
        // Defaults fill the NOT NULL columns: a null displayOrder becomes 0, and a null active
        // becomes true while an explicit false stays false.
        contact.setDisplayOrder(dto.getDisplayOrder() == null ? 0 : dto.getDisplayOrder());
        contact.setActive(dto.getActive() == null || dto.getActive());
        contact.setUpdatedBy(username);
        // Mapping the saved entity returns the database-generated id for a new contact.
        return toDto(repository.save(contact));
    }

    private DepartmentContactDTO toDto(DepartmentContact contact) {
        return DepartmentContactDTO.builder()
                .id(contact.getId())
                .department(contact.getDepartment())
                .name(contact.getName())
                .title(contact.getTitle())
                .phone(contact.getPhone())
                .email(contact.getEmail())
                .photoUrl(contact.getPhotoUrl())
                .displayOrder(contact.getDisplayOrder())
                .active(contact.getActive())
                .updatedBy(contact.getUpdatedBy())
                .updatedAt(contact.getUpdatedAt())
                .build();
    }
}
