/*
 * Uses the inherited mvc and admin() helper to check that the coverage admin endpoint answers 401
 * without credentials or with a wrong password and 200 with admin(), while the public coverage
 * endpoint answers 200 without any login.
 */
package bf.gov.rsu.controller;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class SignInTest extends ApiTest {

    @Test
    void adminEndpointsNeedAValidAccountAndPublicOnesDoNot() throws Exception {
        mvc.perform(get("/api/v1/coverage/admin")).andExpect(status().isUnauthorized());
        // A known username with a wrong password is expected to get 401, the same as no
        // credentials at all, not 403.
        mvc.perform(get("/api/v1/coverage/admin").with(httpBasic("admin", "mauvais"))).andExpect(status().isUnauthorized());
        mvc.perform(get("/api/v1/coverage/admin").with(admin())).andExpect(status().isOk());
        mvc.perform(get("/api/v1/coverage/public")).andExpect(status().isOk());
    }
}
