// The payroll pages.
