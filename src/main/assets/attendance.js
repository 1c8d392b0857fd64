// The attendance pages: check in or out where I am, my subordinates, and one employee's attendance for a month.
page('attendance', '<h2>Attendance</h2>' +
  '<p><button onclick="call(\'attendance\', \'callLocation\')">Get location</button> <span id="att-location"></span></p>' +
  '<p>Comment <input id="att-comment"> <button onclick="checkInOut()">Check in / out</button></p>' +
  '<h3>My subordinates</h3><div id="att-subordinates"></div>' +
  '<h3>View attendance</h3><p><select id="att-employee"></select> Month <select id="att-month"></select> ' +
  'Year <input id="att-year" size="4"> <button onclick="viewAttendance()">View</button></p>', function () {
  var now = new Date(), months = '';
  for (var m = 1; m <= 12; m++) months += '<option' + (m == now.getMonth() + 1 ? ' selected' : '') + '>' + m + '</option>';
  $('att-month').innerHTML = months;
  $('att-year').value = now.getFullYear();
  getEmployeeSubordinates();
  call('attendance', 'initEmployeeSubordinates', [me(), '', '']);
});

page('attendance-view', '<h2>Attendance</h2><div id="att-records"></div><a href="#attendance">Back</a>', function () {
  $('att-records').innerHTML = table(json('attendance', 'getEmployeeAttendance'));
});

function me() {
  return call('profile', 'getEmployeeNo');
}

function getLocation() {
  $('att-location').innerHTML = esc(call('attendance', 'getLocation'));
}

function checkInOut() {
  call('attendance', 'initEmployeeAttendance1', [me(), $('att-location').textContent, '', $('att-comment').value]);
}

function viewAttendance() {
  call('attendance', 'initEmployeeAttendance', [$('att-employee').value, $('att-month').value, $('att-year').value]);
}

function getEmployeeSubordinates() {
  var rows = json('attendance', 'getEmployeeSubordinates') || [], list = [], options = '<option value="' + esc(me()) + '">Me</option>';
  for (var i = 0; i < rows.length; i++) {
    list.push({ Number: rows[i].empNo, Name: rows[i].empDisplayName });
    options += '<option value="' + esc(rows[i].empNo) + '">' + esc(rows[i].empDisplayName) + '</option>';
  }
  $('att-subordinates').innerHTML = table(list);
  $('att-employee').innerHTML = options;
}

var getEmployeeSubordinatesRecursive = getEmployeeSubordinates;
