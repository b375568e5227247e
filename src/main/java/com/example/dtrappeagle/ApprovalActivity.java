/*
 * Serves as a menu for approvals. Once its layout is inflated and the action bar is set up with an
 * up arrow, it binds three buttons and gives each one a click handler. Each handler starts one
 * approval activity: leave, overtime or expense requests. The screen holds no data of its own.
 */
package com.example.dtrappeagle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ApprovalActivity extends AppCompatActivity {
    /**
     * Left null until VariableCasting fills them from the inflated layout.
     */
    Button btnAppLeaveRequest,btnAppOTRequest,btnAppExpenseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_activity);

        getSupportActionBar().setTitle("Approval");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Has to run after setContentView and before the listeners are attached. Until the layout
        // is inflated, findViewById cannot find the buttons, and the setOnClickListener calls
        // below would hit null fields.
        VariableCasting();

        btnAppLeaveRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalActivity.this, ApprovalLeaveRequest.class);
                startActivity(intent);
            }
        });

        btnAppOTRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalActivity.this, ApprovalOTRequest.class);
                startActivity(intent);
            }
        });

        btnAppExpenseRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalActivity.this, ApprovalExpenseRequest.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each field is looked up by its id in approval_activity.
     */
    private void VariableCasting() {
        btnAppLeaveRequest = findViewById(R.id.btn_appLeaveRequest);
        btnAppOTRequest = findViewById(R.id.btn_appOvertimeRequest);
        btnAppExpenseRequest = findViewById(R.id.btn_appExpenseRequest);
    }
}
