// The profile page: the signed-in employee.
page('profile', '<h2>My profile</h2><div id="employee"></div>', function () {
  call('profile', 'initEmployeeBasicInfo');
});

function getEmployee() {
  $('employee').innerHTML = table(json('profile', 'getProfileDetails'));
}
