/*
 * Persists one department contact card shown in ordered lists; DepartmentContactService fills it
 * from the DTO, and repositories sort by displayOrder, then id.
 */
package bf.gov.rsu.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "department_contacts")
@Getter
@Setter
@NoArgsConstructor
public class DepartmentContact {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(nullable = false, length = 200)
    private String department;

    @Column(nullable = false, length = 150)
    private String name;

    @Column(length = 200)
    private String title;

    @Column(length = 50)
    private String phone;

    @Column(length = 180)
    private String email;

    @Column(name = "photo_url", length = 500)
    private String photoUrl;

    /**
     * Required; the service stores 0 when the DTO gives none.
     */
    @Column(name = "display_order", nullable = false)
    private Integer displayOrder;

    /**
     * Required; the service defaults it to true, and only active contacts appear in the public
     * list.
     */
    @Column(nullable = false)
    private Boolean active;

    @Column(name = "updated_by", length = 100)
    private String updatedBy;

    /**
     * Refreshed by Hibernate on each insert and update.
     */
    @UpdateTimestamp
    @Column(name = "updated_at")
    private LocalDateTime updatedAt;
}
