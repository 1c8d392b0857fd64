// The payroll pages: the pay years, the chosen year's pay schedules, and one payslip, which can be e-mailed as a PDF.
page('payroll', '<h2>Payroll</h2><div id="payYears"></div>', function () {
  call('payroll', 'initPayYears');
});

function getPayYears() {
  var years = json('payroll', 'getPayYears') || [], html = '';
  for (var i = 0; i < years.length; i++)
    html += '<p><a href="javascript:void call(\'payroll\', \'initPaySchedules\', \'' + esc(years[i]) + '\')">' + esc(years[i]) + '</a></p>';
  $('payYears').innerHTML = html || '<p>No data</p>';
}

page('payroll-slips', '<h2>Pay schedules</h2><div id="paySchedules"></div>', function () {
  var list = json('payroll', 'getPaySchedules') || [], html = '';
  for (var i = 0; i < list.length; i++)
    html += '<p><a href="javascript:void call(\'payroll\', \'initPaySlip\', \'' + i + '\')">' + esc(list[i].startDate) + ' to ' + esc(list[i].endDate) + '</a></p>';
  $('paySchedules').innerHTML = html || '<p>No data</p>';
});

// The payslip as shown, an XHTML fragment, is what initMailPayslip turns into the PDF.
var payslipHtml = '';

page('payroll-view', '<h2>Payslip</h2><div id="payslip"></div>'
  + '<button onclick="call(\'payroll\', \'initMailPayslip\', payslipHtml)">E-mail as PDF</button>', function () {
  var lines = json('payroll', 'getPaySlips') || [];
  var html = '<h3>' + esc(call('payroll', 'getPayDateYear')) + '</h3><p>' + esc(call('payroll', 'getPayDateStart')) + ' to '
    + esc(call('payroll', 'getPayDateEnd')) + '</p><table><tr><th>Item</th><th>Amount</th><th>Employee amount</th></tr>';
  for (var i = 0; i < lines.length; i++) {
    var l = lines[i], b = l.isBold == 1 ? ['<b>', '</b>'] : ['', ''];
    html += '<tr><td>' + b[0] + esc(l.itemName) + b[1] + '</td><td>' + b[0] + esc(l.iTxnAmount + ' ' + l.sTxnCurrency) + b[1]
      + '</td><td>' + b[0] + esc(l.iEmpCurAmount + ' ' + l.sEmpCurrency) + b[1] + '</td></tr>';
  }
  payslipHtml = html + '</table>';
  $('payslip').innerHTML = payslipHtml;
});
