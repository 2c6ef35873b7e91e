/*
 * Carries a department contact in and out of the API; its size limits match the column lengths of
 * DepartmentContact, so input that passes validation fits the table.
 */
package bf.gov.rsu.dto;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DepartmentContactDTO {

    private Long id;

    @NotBlank(message = "Le département est requis")
    @Size(max = 200)
    private String department;

    @NotBlank(message = "Le nom du responsable est requis")
    @Size(max = 150)
    private String name;

    @Size(max = 200)
    private String title;

    @Size(max = 50)
    private String phone;

    @Email(message = "L'adresse e-mail est invalide")
    @Size(max = 180)
    private String email;

    /**
     * DepartmentContactService takes the photo URL as a separate argument and ignores this field
     * on input.
     */
    private String photoUrl;
    private Integer displayOrder;
    private Boolean active;
    private String updatedBy;
    private LocalDateTime updatedAt;
}
