/*
 * Feeds refresh and validation callbacks with answers that have no usable body. The test checks
 * that each answer ends in the callback's failure(), never in success(). Each override only
 * appends a label to a shared list. Comparing that list with the expected sequence therefore
 * checks both which method ran and how many times it ran.
 */
package com.welviro.android.networking;

import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.networking.http.mojang.auth.RefreshCallback;
import com.welviro.android.networking.http.mojang.auth.ValidationCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** Answers that carry no body, or an empty one, still end in failure(), so that no caller waits for ever. */
public class MojangErrorAnswersTest extends AppTestCase {

    @Test
    public void answersWithoutABodyReachFailure() {
        // Outcomes are appended in call order, so the final assertion also checks that each
        // onResponse triggered exactly one callback method.
        List<String> outcomes = new ArrayList<>();
        // The first and last constructor arguments are passed as null and 0 as they stand. A fresh
        // account is built from just a name.
        RefreshCallback refresh = new RefreshCallback(null, PickaxeApplication.getComponent().getAccountManager(),
                new UserAccount("Steve"), 0) {
            @Override
            public void success() {
                outcomes.add("success");
            }

            @Override
            public void failure() {
                outcomes.add("refresh failure");
            }
        };
        ValidationCallback validation = new ValidationCallback() {
            @Override
            public void success() {
                outcomes.add("success");
            }

            @Override
            public void failure() {
                outcomes.add("validation failure");
            }
        };

        // An error status with an empty JSON body must not be treated as a usable answer.
        refresh.onResponse(null, Response.error(403, ResponseBody.create(MediaType.get("application/json"), "")));
        // A 2xx answer whose body is null must still end in failure() rather than in success().
        refresh.onResponse(null, Response.success(null));
        validation.onResponse(null, Response.success(null));
        // Three answers give three failures in order. Any "success" entry or a missing label would
        // break the equality.
        assertEquals(List.of("refresh failure", "refresh failure", "validation failure"), outcomes);
    }
}
