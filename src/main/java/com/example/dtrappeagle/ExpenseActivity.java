/*
 * Lets the user file an expense: the type spinner and the list both read from the offline
 * ExpenseRequest store, the save button checks the form and opens the camera, and onActivityResult
 * writes the expense with the Base64 receipt photo once the camera returns. Nothing is sent to the
 * server from this screen.
 */
package com.example.dtrappeagle;

import SQLite.ExpenseRequest;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files an expense with a photo of its receipt, kept offline until the next sync, and lists the
 * expenses filed. Its button opens the overtime requests.
 */
public class ExpenseActivity extends AppCompatActivity {

    Spinner spExpenseType;
    EditText etDate, etAmount, etRemarks;
    Button btnSaveExpense, btnOvertime;
    RecyclerView rvExpense;
    /**
     * Created with this activity as its context when the object is built, before onCreate.
     */
    ExpenseRequest offlineDB = new ExpenseRequest(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        getSupportActionBar().setTitle("Expense");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        VariableCasting();
        // The types come from the store that GetExpenseTypeFromLive fills; with none stored the
        // spinner is empty and saving is refused.
        spExpenseType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, offlineDB.RetrieveExpenseType()));
        rvExpense.setLayoutManager(new LinearLayoutManager(this));
        rvExpense.setAdapter(offlineDB.RetrieveExpense());

        btnSaveExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the amount and date go on as typed.
                if (spExpenseType.getSelectedItem() == null || etDate.getText().toString().isEmpty()
                        || etAmount.getText().toString().isEmpty() || etRemarks.getText().toString().isEmpty()) {
                    Toast.makeText(ExpenseActivity.this, "Please fill up the missing fields.", Toast.LENGTH_SHORT).show();
                } else {
                    // The expense is stored once the receipt's photo comes back.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                }
            }
        });

        btnOvertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExpenseActivity.this, OvertimeActivity.class));
            }
        });
    }

    private void VariableCasting() {
        spExpenseType = findViewById(R.id.sp_expenseType);
        etDate = findViewById(R.id.et_expenseDate);
        etAmount = findViewById(R.id.et_expenseAmount);
        etRemarks = findViewById(R.id.et_expenseRemarks);
        btnSaveExpense = findViewById(R.id.btn_saveExpense);
        btnOvertime = findViewById(R.id.btn_overtime);
        rvExpense = findViewById(R.id.rv_expense);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The employee id is read once and used both as the filer and to find the coordinator.
        String empID = offlineDB.getEmpID();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The expense code is looked up by the spinner's label; the typed date is the expense's
        // date and now is when it was added. The form is read after the camera returns, so
        // whatever it shows then is what is saved.
        offlineDB.InsertExpense(empID, offlineDB.getExpenseCode(spExpenseType.getSelectedItem().toString()),
                etAmount.getText().toString(), AttendanceActivity.EncodePhoto(data), etRemarks.getText().toString(),
                etDate.getText().toString(), now, offlineDB.getEmpCoor(empID));
        // A new adapter is built from the store so the list includes the row just inserted.
        rvExpense.setAdapter(offlineDB.RetrieveExpense());
    }
}
