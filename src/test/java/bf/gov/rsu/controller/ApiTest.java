/*
 * Base class for the controller tests. It boots the whole application with MockMvc, and because it
 * is @Transactional, Spring rolls back each test's data changes when the test ends, so every test
 * starts from the startup seed. The helpers authenticate as the admin, read a JSON field from a
 * response and build multipart parts.
 */
package bf.gov.rsu.controller;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.jayway.jsonpath.JsonPath;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.transaction.annotation.Transactional;

/** Contexte commun : H2, compte SUPER_ADMIN créé au démarrage par AdminAccountInitializer. */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
abstract class ApiTest {

    @Autowired
    protected MockMvc mvc;

    protected static RequestPostProcessor admin() {
        // The tests expect "admin" in updatedBy, moderatedBy and changedBy fields, so this
        // username is what the API records.
        return httpBasic("admin", "admin-test");
    }

    protected static <T> T read(ResultActions actions, String path) throws Exception {
        // T is inferred from the assignment target. JsonPath returns small JSON numbers as
        // Integer, which is why callers store ids in Integer; a mismatched target fails with a
        // ClassCastException.
        return JsonPath.read(actions.andReturn().getResponse().getContentAsString(), path);
    }

    protected static MockMultipartFile json(String part, String body) {
        // An empty file name and the application/json type let Spring bind the part to a DTO
        // through @RequestPart.
        return new MockMultipartFile(part, "", "application/json", body.getBytes());
    }

    protected static MockMultipartFile png(String part) {
        // A tiny body with a .png name and image/png type, just enough to pass the controllers'
        // image checks.
        return new MockMultipartFile(part, "photo.png", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    }
}
